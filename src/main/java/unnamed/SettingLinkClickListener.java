/*
 * Opens a settings guide page in the app's web view when a row of the photo fragment's permission
 * list dialog is picked.
 */
package unnamed;

import android.content.Intent;

import com.renvozo.shanliao.app.common.CommonWebviewActivity;

import java.util.ArrayList;

class SettingLinkClickListener implements ListDialog.Builder.OnItemClickListener {
    final CameraPhotoFragment fragment;
    final ArrayList cnzList;

    SettingLinkClickListener(CameraPhotoFragment fragment, ArrayList cnzList) {
        this.fragment = fragment;
        this.cnzList = cnzList;
    }

    @Override
    public void onItemSelected(int code) {
        // An index past the end of cnzList is ignored.
        if (code < this.cnzList.size()) {
            try {
                ConfigItem item = (ConfigItem) this.cnzList.get(code);
                // The page link is built from the source and key of the picked config item.
                String url = "http://app.example/setting/" + item.source + "/" + item.key;
                Intent intent = new Intent(fragment.getActivity(), CommonWebviewActivity.class);
                // The web view activity receives the link under the link_url extra.
                intent.putExtra("link_url", url);
                fragment.getActivity().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
