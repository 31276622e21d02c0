/*
 * Maps a method code to its QR code view: 1 gives a ShareWheeAccountView, 2 gives a
 * ShareDoodleView, and any other code gives null.
 */
package unnamed;

public class ShareMethodFactory {

    public static final QrcodeContract.QrcodeView createMethod(int method) {
        ShareViewBase view = null;
        switch (method) {
            case 1:
                view = new ShareWheeAccountView();
                break;
            case 2:
                view = new ShareDoodleView();
                break;
            default:
                break;
        }
        return view;
    }
}
