package unnamed;

public interface LoadStatusCallback extends MomentLoadListener {
    /**
     * 当有内容加载完成的时候调用
     *
     * @param status load status
     */
    public void onStatusChanged(int status);

    /**
     * A status value of 2 is sent when a page returns fewer moments than requested.
     */
    void onLoadStateChanged(int status);
}
