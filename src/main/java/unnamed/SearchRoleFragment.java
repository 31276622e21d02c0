/*
 * The role search page. onViewCreated reads where the user came from and sets up the title and the
 * back button. It also builds a vertical role list, whose picks go to the presenter's selectRole
 * with that origin, and a search field, whose every edit goes to the presenter's search. The
 * presenter answers through showRoles, showEmpty or navigateToLogin.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prirara.msg.relation.entity.RoleEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.login.activity.LoginActivity;

import java.util.List;

/**
 * Role search at sign-up: a name field, the matching roles and a note when nothing matches.
 */
public class SearchRoleFragment extends BaseFragment {

    /**
     * Set by setPresenter. It must be set before the user types or picks a role, because both
     * listeners call it without a null check.
     */
    private SearchRolePresenter presenter;
    /**
     * Read from the arguments in onViewCreated and passed unchanged with every role pick.
     */
    private int comeFromType;
    private TextView emptyText;
    private RoleListAdapter2 roleAdapter;

    public static SearchRoleFragment newInstance(int comeFromType) {
        SearchRoleFragment fragment = new SearchRoleFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_come_from_type", comeFromType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setPresenter(SearchRolePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_search_role, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // context is a BaseFragment field used by the layout manager and by navigateToLogin, so it
        // must be set before either of them.
        context = getContext();
        Bundle bundle = getArguments();
        // Missing arguments and a missing key both fall back to 1.
        comeFromType = bundle != null ? bundle.getInt("extra_come_from_type", 1) : 1;
        // topBarTitleText and topBarLeft are used right after this call, so it has to come first.
        initTopBarViews();
        topBarTitleText.setText(R.string.register_role_select_title);
        topBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        emptyText = (TextView) findViewByIdSafe(R.id.register_search_role_empty_tv);
        RecyclerView roleList = (RecyclerView) findViewByIdSafe(R.id.register_search_role_rv);
        roleList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The list starts with no roles. Results arrive later through setRoles.
        roleAdapter = new RoleListAdapter2(null);
        roleAdapter.setSelectListener(new RoleListAdapter.OnRoleSelectListener() {
            @Override
            public void onRoleSelect(RoleEntity entity) {
                presenter.selectRole(entity, comeFromType);
            }
        });
        roleList.setAdapter(roleAdapter);
        EditText searchInput = (EditText) findViewByIdSafe(R.id.register_search_role_et);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No search runs at start, so the list stays empty until the first edit.
                presenter.search(s.toString());
            }
        });
    }

    public void showRoles(List<RoleEntity> roles) {
        // showRoles hides the note and showEmpty clears the list before the note shows, so the
        // note and rows never show together.
        emptyText.setVisibility(View.GONE);
        roleAdapter.setRoles(roles);
    }

    public void showEmpty() {
        roleAdapter.setRoles(null);
        emptyText.setVisibility(View.VISIBLE);
    }

    public void navigateToLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, this page
        // included, so back from login cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Back closes the search; other keys go on to the activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This runs only if the host activity forwards its key events, since fragments receive
        // none of their own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getActivity().finish();
            return true;
        }
        return false;
    }
}
