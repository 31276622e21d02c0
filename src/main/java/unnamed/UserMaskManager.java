/*
 * Per-user mask store backed by MaskDbManager and a remote API. Local reads load every mask from
 * the database, either as a list with version set to 1 or as a map keyed by mask type. Selection
 * is kept in memory, with one current mask holding the selected flag. Network calls send the fetch
 * through VideoCallApi, and post forms carrying the login token to the register and leave video
 * chat URLs. Responses and errors go to separate listener objects.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.shanliao.app.videocall.data.db.entity.MaskEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;

public class UserMaskManager implements MaskStore
{
	public static final String TAG = UserMaskManager.class.getName();
	Context context;
	private String userName;
	long userId;
	private MaskEntity currentMask;
	
	public UserMaskManager(Context context, String userName, long userId)
	{
		this.context = context;
		this.userName = userName;
		this.userId = userId;
	}

	public List<MaskEntity> getAllMasks()
	{
		List<MaskEntity> maskentitylist = MaskDbManager.getInstance().loadAllMasks();
		// Version 1 is the MaskListAdapter view type for mask rows. An empty list is returned
		// unchanged.
		int i = 0;
		do
		{
			if (i >= maskentitylist.size())
				break;
			((MaskEntity)maskentitylist.get(i)).setVersion(1);
			i++;
		} while (true);
		return maskentitylist;
	}

	public void fetchMasks(int i, MaskDataCallback maskdatacallback)
	{
		// i is passed both to the API call and to the response listener.
		VideoCallApi.fetchMasks(userName, i, new MaskListResponseListener(this, maskdatacallback, i), new MaskListErrorListener(this, maskdatacallback));
	}

	public void saveMaskWithStatus(MaskEntity maskentity, int i)
	{
		// Stores i in the entity's position field, which MaskItemViewHolder shows as download
		// progress. Nothing is written to the database.
		maskentity.setPosition(i);
	}

	public void updateMaskStatus(MaskEntity maskentity, int i)
	{
		// Changes memory only; updateMaskState is the variant that also saves to the database.
		maskentity.setStatus(i);
	}

	public void updateMaskState(MaskEntity maskentity, int i)
	{
		maskentity.setStatus(i);
		MaskDbManager.getInstance().saveMask(maskentity);
	}

	public void saveMask(MaskEntity maskentity)
	{
		// The previous mask is deselected first, so at most one mask held here carries the
		// selected flag.
		if (currentMask != null)
			currentMask.setSelected(false);
		currentMask = maskentity;
		currentMask.setSelected(true);
	}

	public void clearMasks()
	{
		if (currentMask != null)
			currentMask.setSelected(false);
		currentMask = null;
	}

	final Map<Integer, MaskEntity> getMaskMap()
	{
		List maskentitylist = MaskDbManager.getInstance().loadAllMasks();
		Object obj = null;
		// Returns null, not an empty map, when the database has no masks. Masks with the same type
		// keep the last one loaded.
		if (maskentitylist != null && maskentitylist.size() > 0)
		{
			HashMap hashmap = new HashMap();
			int i = 0;
			do
			{
				// obj is assigned on every pass, including the exit pass, so a non-empty list
				// always returns the map.
				obj = hashmap;
				if (i >= maskentitylist.size())
					break;
				MaskEntity maskentity = (MaskEntity)maskentitylist.get(i);
				hashmap.put(Integer.valueOf(maskentity.getType()), maskentity);
				i++;
			} while (true);
		}
		return ((Map<Integer, MaskEntity>) (obj));
	}

	public void replaceMaskKey(String gender, String cityName)
	{
		// Same request with no matched id, which searchMaskUser leaves out of the form.
		searchMaskUser(gender, cityName, null);
	}

	/**
	 * Empty city or matched id are left out of the form.
	 */
	public void searchMaskUser(String gender, String cityName, String matchedId)
	{
		Logger3.info(TAG, (new StringBuilder()).append("searchMaskUser# gender:").append(gender).append(" cityName:").append(cityName).toString());
		HashMap<String, String> hashmap = new HashMap<>();
		// The first map carries the token and the second carries the form fields; postForm
		// receives both.
		hashmap.put("access_token", LoginManager2.getInstance().getLoginToken());
		HashMap<String, String> hashmap1 = new HashMap<>();
		hashmap1.put("match_gender", gender);
		if (!TextUtils.isEmpty(cityName))
			hashmap1.put("city_name", cityName);
		if (!TextUtils.isEmpty(matchedId))
			hashmap1.put("matched_id", matchedId);
		HttpManager2 httpmanager = HttpManager2.getInstance();
		String s3 = ServerUrls.registerVideoChatUrl;
		String s4 = "IMSDKHttpTag";
		SearchMaskUserErrorListener searchMaskUserErrorListener = new SearchMaskUserErrorListener(this);
		SearchMaskUserResponseListener searchMaskUserResponseListener = new SearchMaskUserResponseListener(this);
		httpmanager.postForm(s3, hashmap, hashmap1, s4, context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), searchMaskUserResponseListener, searchMaskUserErrorListener);
	}

	public void deleteMaskByKey(String key)
	{

		// key is sent as the username form field to the leave URL; the log line labels this
		// cancelMaskSearch.
		Logger3.infoWithFile(TAG, (new StringBuilder()).append("cancelMaskSearch# user:").append(key).toString(), true);
		HashMap<String, String> hashmap = new HashMap<>();
		hashmap.put("access_token", LoginManager2.getInstance().getLoginToken());
		HashMap<String, String> hashmap1 = new HashMap<>();
		hashmap1.put("username", key);
		HttpManager2 httpmanager = HttpManager2.getInstance();
		String s = ServerUrls.leaveVideoChatUrl;
		String s1 = "IMSDKHttpTag";
		CancelMaskSearchErrorListener cancelMaskSearchErrorListener = new CancelMaskSearchErrorListener(this);
		CancelMaskSearchResponseListener cancelMaskSearchResponseListener = new CancelMaskSearchResponseListener(this);
		httpmanager.postForm(s, hashmap, hashmap1, s1, context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), cancelMaskSearchResponseListener, cancelMaskSearchErrorListener);
	}

	void postEvent(WebcamResult webcamresult)
	{
		EventBus.getDefault().post(webcamresult);
	}
}
