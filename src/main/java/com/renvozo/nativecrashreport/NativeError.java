/*
 * Error whose message appends the thread id (info "x", tid 42 gives "x in thread 42") and whose
 * stack can take native frames on top.
 */
package com.renvozo.nativecrashreport;

public class NativeError extends Error {

    private static final long serialVersionUID = 1L;

    public NativeError(String info, int tid){
        super(info + " in thread " + tid);
    }

    public void setNativeStackTrace(StackTraceElement[] tr){
        if(tr == null || tr.length <= 0)
            return;

        // merge stacks
        StackTraceElement[] base = getStackTrace();
        // Native frames first, then Java frames minus base[0]: 3 native plus 5 Java gives 7
        // frames.
        StackTraceElement[] newT = new StackTraceElement[base.length + tr.length - 1];
        int pos = 0;
        for(int i = 0; i < tr.length; ++i){
            newT[pos++] = tr[i];
        }

        for(int i = 1; i < base.length; ++i){
            newT[pos++] = base[i];
        }
        setStackTrace(newT);
    }
}
