/*
 * Every run call brackets the action with hold and release on one shared count, all under one
 * lock. The first hold creates the target. The release that brings the count to zero disposes it,
 * clears it and wakes close. For example, two overlapping runs raise the count to 2. The first to
 * finish leaves 1 with the target kept, and the second drops it to 0 and disposes it, so a later
 * run builds a fresh target. close blocks until the count is zero. The synchronized subclass also
 * lets only one action use the target at a time.
 */
package com.nostra13.universalimageloader.utils;

/**
 * Shares one lazily created target between concurrent users and disposes it when the last user leaves.
 */
public abstract class Moment<Target> {
    public interface Creator<Target> {
        Target create();
    }

    public static class SingleMoment<Target> extends Moment<Target> {
        private Creator<Target> creator;
        private Disposer<Target> disposer;

        private Target target = null;
        private int holdCount = 0;
        /**
         * The lock is the instance itself, so outside code synchronizing on this object contends
         * with hold, release and close.
         */
        private final Object locker = SingleMoment.this;

        public SingleMoment(Creator<Target> creator, Disposer<Target> disposer) {
            this.creator = creator;
            this.disposer = disposer;
        }

        private void hold(){
            synchronized (locker) {
                ++holdCount;
                if (target == null) {
                    // Creating under the lock means concurrent holders share a single target, with
                    // later callers waiting until it is built.
                    target = creator.create();
                }
            }
        }

        private void release(){
            synchronized (locker){
                --holdCount;
                if (holdCount == 0) {
                    // Disposal runs while the lock is held, so no new hold can begin until the
                    // disposer returns.
                    disposer.dispose(target);
                    target = null;
                    try {
                        locker.notifyAll();
                    } catch (Exception e) {
                    }
                }
            }
        }

        @Override
        public void run(Action<Target> action) {
            hold();
            try {
                // The action itself runs outside the lock, so several threads may use the same
                // target at once in this base class.
                run(action, target);
            } finally {
                release();
            }
        }

        @Override
        public <Result> Result run(Fun<Target, Result> fun) {
            hold();
            try {
                return run(fun, target);
            } finally {
                release();
            }
        }

        /**
         * Overridable hook that receives the target obtained by the surrounding hold.
         */
        protected void run(Action<Target> action, Target target){
            action.go(target);
        }

        protected <Result> Result run(Fun<Target, Result> fun, Target target){
            return fun.go(target);
        }

        @Override
        public void close() {
            synchronized (locker){
                // Rechecks the count after every wake-up, because a new run may have raised it
                // again. An interrupt is only printed, and waiting resumes.
                while (holdCount > 0) {
                    try {
                        locker.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static class SynchronizedSingleMoment<Target> extends SingleMoment<Target>{

        public SynchronizedSingleMoment(Creator<Target> creator, Disposer<Target> disposer) {
            super(creator, disposer);
        }

        /**
         * This lock is separate from the counting lock, so holds and releases proceed while one
         * action is running on the target.
         */
        private final Object targetLocker = new Object();

        @Override
        protected void run(Action<Target> action, Target target) {
            synchronized (targetLocker) {
                super.run(action, target);
            }
        }

        @Override
        protected <Result> Result run(Fun<Target, Result> fun, Target target) {
            synchronized (targetLocker){
                return super.run(fun, target);
            }
        }
    }

    public interface Action<Target> {
        void go(Target target);
    }

    public interface Fun<Target, Result>{
        Result go(Target target);
    }

    public interface Disposer<Target> {
        void dispose(Target target);
    }

    public abstract void run(Action<Target> action);

    public abstract <Result> Result run(Fun<Target, Result> fun);

    public abstract void close();
}
