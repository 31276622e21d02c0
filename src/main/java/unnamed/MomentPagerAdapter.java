/*
 * ViewPager adapter that turns a list of MomentEntity into pages: a type -2 entry becomes a plain
 * MoreCardView page, and every other entry gets a recycled or new CircleDetailView panel driven by
 * a MomentDetailPresenter, with a content view and content presenter from MomentFactory inside it.
 * Position-keyed maps hold each live page's panel, grid presenter and content presenter, filled in
 * instantiateItem and emptied in destroyItem, while detached panels wait in a reuse list. Most
 * list edits call notifyDataSetChanged, which with POSITION_NONE rebuilds every live page. The
 * constructor registers with EventBus, so release must be called to unregister.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MomentPagerAdapter extends PagerAdapter {

    /**
     * Entity type for which instantiateItem builds a MoreCardView page with no presenters and no
     * tag.
     */
    private static final int OPT_MORE = -2;
    private int pageIndex = 0;

    /**
     * When true, each new panel gets resetInputLater before its presenter is attached.
     */
    private boolean deferLoad = false;
    private int sourceType = 1001;
    private int listType;
    private List<MomentEntity> entities;
    private Context context;
    /**
     * These maps are keyed by pager position, not by entity id, so they describe only the pages
     * alive now; building a position again overwrites its entries.
     */
    private HashMap<Integer, MomentGridContract.GridPresenter> presenters;
    private HashMap<Integer, MomentGridContract.GridPanelView> views;
    /**
     * Panels detached in destroyItem, taken oldest first by instantiateItem before any new
     * CircleDetailView is made.
     */
    private ArrayList<MomentGridContract.GridPanelView> recycledViews;
    private HashMap<Integer, ContentContract.ContentPresenter> contentPresenters;//处理内容加载

    public MomentPagerAdapter(Context context, List<MomentEntity> entities, boolean deferLoad, int sourceType, int listType) {
        this.context = context;
        this.entities = entities;
        this.deferLoad = deferLoad;
        this.sourceType = sourceType;
        this.listType = listType;
        presenters = new HashMap<>();
        views = new HashMap<>();
        recycledViews = new ArrayList<>();
        contentPresenters = new HashMap<>();
        EventBus.getDefault().register(this);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages until setEntities, setSingleEntity or prependEntity
        // supplies one.
        return entities != null ? entities.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's root View itself as the key object, so identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Answering POSITION_NONE for every object makes each notifyDataSetChanged destroy and
        // re-instantiate all live pages, which keeps the position-keyed maps in step after inserts
        // and removals.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MomentEntity entity = entities.get(position);
        View view;
        if (entity.getType() == OPT_MORE) {
            MoreCardView card = new MoreCardView();
            card.setContext(context);
            view = card.getView();
            container.addView(view);

        } else {
            MomentGridContract.GridPanelView master = null;
            // Reuse the oldest detached panel when one exists; setter state from its earlier page
            // may remain, so context, presenter and content view are all set again below.
            if (recycledViews.size() <= 0) {
                master = new CircleDetailView();
            } else {
                master = recycledViews.get(0);
                recycledViews.remove(0);
            }
            master.setContext(context);
            view = master.getView();
            container.addView(view);

            MomentDetailPresenter presenter = new MomentDetailPresenter();
            presenter.setRelation(listType);
            presenter.setUserType(sourceType);
            presenter.setPosition(position);
            if (deferLoad) {
                master.resetInputLater();
            }
            // Panel and grid presenter reference each other, and both links are in place before
            // initLayout runs.
            master.setPresenter(presenter);
            presenter.setView(master);

            // Types MomentFactory does not map (anything but 1, 2, 4, 5 and 6) yield null here, so
            // such entities must not reach this branch.
            ContentContract.ContentView view2 = MomentFactory.createView(entity);
            ContentContract.ContentPresenter entityPresenter = MomentFactory.createPresenter
                    (entity);
            master.setContentView(view2);
            view2.setPresenter(entityPresenter);
            // The grid presenter keeps the content presenter as its listener, which is how its
            // notices reach onMomentChanged, onHeaderBound, onLiked and onUnliked.
            presenter.setListener(entityPresenter);
            master.initLayout();
            entityPresenter.attachView(view2);
            entityPresenter.setData(entity);
            presenter.setData(entity);
            views.put(position, master);
            presenters.put(position, presenter);
            contentPresenters.put(position, entityPresenter);
            // The tag is how destroyItem later finds the panel to recycle.
            view.setTag(master);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detail pages carry a tag, so only their panels are detached and queued for reuse;
        // the grid presenter is released and the position is dropped from all three maps.
        View view = (View) object;
        Object tag = view.getTag();
        views.remove(position);
        if (tag != null) {
            MomentGridContract.GridPanelView master = (MomentGridContract.GridPanelView) tag;
            master.attachContainer();
            recycledViews.add(master);
        }
        container.removeView(view);
        if (presenters != null) {
            MomentGridContract.GridPresenter presenter = presenters.get(position);
            if (presenter != null) {
                presenter.release();
            }
            presenters.remove(position);

        }
        contentPresenters.remove(position);
    }

    /**
     * Keeps the caller's list itself, so later edits through this adapter change that list too.
     */
    public void setEntities(List<MomentEntity> entities) {
        this.entities = entities;
        notifyDataSetChanged();
    }

    public void removeLastEntity() {
        if (entities != null) {
            entities.remove(entities.size() - 1);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list with a new one-entry list, leaving the previous list untouched.
     */
    public void setSingleEntity(MomentEntity entity) {
        entities = new ArrayList<MomentEntity>();
        entities.add(entity);
        notifyDataSetChanged();
    }

    public void replaceEntityAt(MomentEntity entity, int position) {
        // -1 is the not-found result of indexOfEntity and indexOfId.
        if (position == -1 || entities == null || position >= entities.size()) {
            return;
        }

        MomentEntity old = entities.get(position);
        if (old == null) {
            return;
        }

        Long newEntityLocalId = entity.getId();
        Long newEntityId = entity.getMomentId();
        Long oldEntityLocalId = old.getId();
        Long oldEntityId = old.getMomentId();
        // Local id and moment id must both be present on both entities and match: old (id 7,
        // moment 90) and new (id 7, moment 90) swap, while new (id 7, moment 91) leaves the list
        // alone.
        if (newEntityLocalId == null || newEntityId == null || oldEntityLocalId == null || oldEntityId == null) {
            return;
        }

        if ((newEntityLocalId.longValue() == oldEntityLocalId.longValue()) && (newEntityId.longValue() == oldEntityId.longValue())) {
            // No notifyDataSetChanged follows, so the page stays built and only its grid presenter
            // receives the new entity.
            entities.set(position, entity);
            if (presenters != null) {
                MomentGridContract.GridPresenter presenter = presenters.get(position);
                if (presenter != null) {
                    presenter.setData(entity);
                }
            }
        }

    }

    /**
     * Puts entity at the index of the first entry whose getId equals moment_id; without a match
     * nothing changes, and no pager refresh is requested.
     */
    public void replaceEntityById(MomentEntity entity, long moment_id) {
        if (entities != null) {
            int foundIdx = -1;
            Iterator<MomentEntity> iter = entities.iterator();
            int idx = 0;
            while (iter.hasNext()) {
                MomentEntity old = iter.next();
                int compare = old.getId().compareTo(moment_id);
                if (compare == 0) {
                    foundIdx = idx;
                    break;
                }
                idx++;
            }
            if (foundIdx != -1) {
                entities.remove(foundIdx);
                entities.add(foundIdx, entity);
            }

        }
    }

    public void prependEntity(MomentEntity entity) {
        if (entities == null) {
            entities = new ArrayList<>();
        }
        // Inserting at 0 shifts every other entry by one; the full rebuild from
        // notifyDataSetChanged re-keys the maps to the new positions.
        entities.add(0, entity);
        notifyDataSetChanged();
    }


    public MomentEntity getEntity(int index) {
        return entities != null ? entities.get(index) : null;
    }

    public int getEntityCount() {
        return entities != null ? entities.size() : 0;
    }


    /**
     * Guards only a null list or a negative index; an index past the end still throws from
     * List.get.
     */
    public MomentEntity getEntityOrNull(int index) {
        return entities != null && index >= 0 ? entities.get(index) : null;
    }

    public void removeEntityAt(int index) {
        if (entities != null && entities.size() > index) {
            entities.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Matches when either the local ids or the moment ids are equal and non-null, so an entry with
     * a different local id but the same moment id is still found; returns -1 on no match or a null
     * list.
     */
    public int indexOfEntity(MomentEntity entity) {
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                MomentEntity e = entities.get(i);
                Long id1 = entity.getId();
                Long id2 = e.getId();
                Long momentId1 = entity.getMomentId();
                Long momentId2 = e.getMomentId();
                if ((id1 != null && id2 != null && id1.compareTo(id2) == 0)
                        || (momentId1 != null && momentId2 != null && momentId1.compareTo(momentId2) == 0)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * EventBus delivers this on the main thread. For index 2, the entry whose getId equals the
     * event's moment id gets the new entity's moment id through both setMomentId and setLocalId,
     * in place, and the pager is not refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MomentListItem req) {
        switch (req.getIndex()) {
            case 2:
                MomentEntity newEntity = req.getMoment();
                int position = indexOfId(req.getMomentId());
                if (position != -1) {
                    MomentEntity oldEntity = entities.get(position);
                    oldEntity.setMomentId(newEntity.getMomentId());
                    oldEntity.setLocalId(newEntity.getMomentId());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compares only getId; a null argument or a null id never matches.
     */
    public int indexOfId(Long entityId) {
        if (entities != null) {
            for (int i = 0; i < entities.size(); i++) {
                MomentEntity e = entities.get(i);
                if (entityId != null && e.getId() != null && entityId.compareTo(e.getId()) == 0) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Releases each live grid presenter, empties the presenter map, reuse list and panel map, and
     * unregisters from EventBus to balance the constructor.
     */
    public void release() {
        if (presenters != null) {
            for (Integer key : presenters.keySet()) {
                MomentGridContract.GridPresenter presenter = presenters.get(key);
                presenter.release();
            }
            presenters.clear();
        }


        if (recycledViews != null) {
            recycledViews.clear();
        }
        if (views != null) {
            views.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    public List<MomentEntity> getEntities() {
        return entities;
    }

    /**
     * Null when no detail page is alive at that position.
     */
    public MomentGridContract.GridPresenter getPresenter(int position) {
        return presenters.get(position);
    }

    /**
     * Pauses the page's content presenter and then tells its grid presenter to clear its drafts. A position
     * with no live page does nothing.
     */
    public void resetPage(int position) {
        if (contentPresenters != null && entities != null) {
            ContentContract.ContentPresenter entityPresenter = contentPresenters.get(position);
            if (entityPresenter != null) {
                entityPresenter.pause();
            }
            MomentGridContract.GridPresenter presenter = presenters.get(position);
            if (presenter != null) {
                presenter.clearDrafts();
            }
        }
    }

    public void setPageIndex(int pageIndex){
        this.pageIndex = pageIndex;
    }
}
