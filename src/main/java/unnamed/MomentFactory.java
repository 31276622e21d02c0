/*
 * Maps a moment's type to a content presenter and a content view: types 2, 4, 5 and 6 each get a
 * fixed pair, and type 1 parses the text content and splits on whether it is normal text or
 * contains a URL. MomentPagerAdapter wires the two results to each other, so both methods must
 * branch the same way. Any other type gives null from both.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.TextMomentContentEntity;

public class MomentFactory {

    private static final String LOG_TAG = MomentFactory.class.getName();

    public static final ContentContract.ContentPresenter createPresenter(Object entity) {
        ContentContract.ContentPresenter presenter = null;
        // The argument must be a MomentEntity; anything else fails this cast.
        MomentEntity e = (MomentEntity) entity;
        switch (e.getType()) {
            case 2:
                presenter = new MomentDetailPresenter2();
                break;
            case 4:
                presenter = new PictureMomentDetailPresenter();
                break;

            case 1:
                // Normal text or text with a URL goes to UserMomentDetailPresenter and any other
                // text to TextMomentDetailPresenter; createView makes the same split with
                // MomentContentPresenter and EffectViewImpl.
                TextMomentContentEntity text = MomentJsonParser.parseTextContent(e.getContent());
                if (text != null) {
                    boolean normal = text.isNormalText();
                    boolean containsUrl = text.isContainsUrl();
                    if (normal || containsUrl) {
                        presenter = new UserMomentDetailPresenter();
                    } else {
                        presenter = new TextMomentDetailPresenter();
                    }
                } else {
                    // Content that does not parse still yields a non-null presenter, and the error
                    // is logged and saved.
                    presenter = new EmptyMomentCallback();
                    Logger3.errorAndSave(LOG_TAG, "TextMomentContentEntity is null.");
                }

                break;
            case 5:
                presenter = new NoOpMomentDetailPresenter();
                break;
            case 6:
                presenter = new NoOpContentPresenter();
                break;
            default:
                break;
        }
        return presenter;
    }

    public static final ContentContract.ContentView createView(Object entity) {
        ContentContract.ContentView view = null;
        MomentEntity e = (MomentEntity) entity;
        switch (e.getType()) {
            case 2:
                view = new DoodlePlayer2();
                break;
            case 4:
                view = new PhotoEffectViewImpl();
                break;
            case 5:
                view = new EmptyContentView();
                break;
            case 6:
                view = new NoOpSlidingPanelCallback();
                break;
            case 1:
                // Parses the content again instead of sharing the presenter's result, so each call
                // does its own parse; a null result gives NoOpPanelListener and another saved
                // error log.
                TextMomentContentEntity text = MomentJsonParser.parseTextContent(e.getContent());
                if (text != null) {
                    boolean normal = text.isNormalText();
                    boolean containsUrl = text.isContainsUrl();

                    if (normal || containsUrl) {
                        view = new MomentContentPresenter();
                    } else {
                        view = new EffectViewImpl();
                    }
                } else {
                    view = new NoOpPanelListener();
                    Logger3.errorAndSave(LOG_TAG, "TextMomentContentEntity is null.");
                }

                break;
            default:
                break;
        }
        return view;
    }
}
