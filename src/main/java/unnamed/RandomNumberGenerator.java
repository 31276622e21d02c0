/*
 * Returns a random int in [0, bound); bound must be positive.
 */
package unnamed;

import java.util.Random;

/**
 * 随机数生成器
 */
public class RandomNumberGenerator {

  public int nextRandomInt(int bound) {
    Random rand = new Random();
    return rand.nextInt(bound);
  }
}
