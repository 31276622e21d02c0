/*
 * Plain serializable holder of three strings, name, code and letter, each null until its setter is
 * called.
 */
package unnamed;

import java.io.Serializable;

public class CountryCode implements Serializable {
    private String name;
    private String code;
    private String letter;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
