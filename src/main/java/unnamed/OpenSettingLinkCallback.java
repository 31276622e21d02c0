/*
 * Opens a web view for the list dialog item the user picks. The settings link is built from that
 * item's source and key.
 */
package unnamed;

import android.content.Intent;

import com.renvozo.shanliao.app.common.CommonWebviewActivity;

import java.util.ArrayList;

class OpenSettingLinkCallback implements ListDialog.Builder.ItemClickListener {
	final CameraVideoFragment owner;
	final ArrayList items;

	OpenSettingLinkCallback(CameraVideoFragment owner, ArrayList list) {
		this.owner = owner;
		items = list;
	}

	@Override
	public void onItemClick(int which) {
		// A null list or an index at or past its size does nothing. A failing cast or launch is
		// caught and only printed.
		if (items != null && which < items.size()) {
			try {
				ConfigItem item = (ConfigItem) items.get(which);
				String url = "http://chat.example/setting/" + item.source + "/" + item.key;
				Intent intent = new Intent(owner.getActivity(), CommonWebviewActivity.class);
				intent.putExtra("link_url", url);
				owner.getActivity().startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
