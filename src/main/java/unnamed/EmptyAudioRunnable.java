/*
 * Posted to the producer's handler; each run calls produceFrames once.
 */
package unnamed;

class EmptyAudioRunnable implements Runnable{
    final EmptyAudioProducer producer;
    EmptyAudioRunnable(EmptyAudioProducer producer){
        this.producer=producer;
    }
    @Override
    public void run() {
        producer.produceFrames();
    }
}
