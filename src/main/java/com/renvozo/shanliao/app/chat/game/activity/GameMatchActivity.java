/*
 * Shows the game matching screen. It sets the layout and reuses the matching fragment that the
 * fragment manager holds under the tag "GameMatchFragment", or creates a new one. It then reads
 * the current user id and the game id from the intent, builds a presenter from them, and adds the
 * fragment to the container only if it is not already added. The fragment must exist before the
 * presenter is built, so the order of the three steps in onCreate matters.
 */
package com.renvozo.shanliao.app.chat.game.activity;

import android.os.Bundle;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.AccountManager;
import unnamed.GameMatchFragment;
import unnamed.GameMatchPresenter;

/**
 * <p>Description: 游戏匹配页面</p>
 */
public class GameMatchActivity extends BaseAppCompatActivity
{
    private GameMatchFragment matchFragment; // 匹配视图
    private long userId; // 用户id
    private int gameId; // 游戏id

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 初始化View
        setContentView(R.layout.actvitiy_game_match);
        initFragment();

        // 初始化数据
        initData();

        // 附加Fragment
        attachFragment();
    }

    /**
     * 初始化Fragment
     */
    private void initFragment()
    {
        // After the activity is recreated the fragment manager may still hold the earlier
        // fragment, so it is looked up by tag before a new one is made.
        matchFragment = (GameMatchFragment)getSupportFragmentManager()
                .findFragmentByTag("GameMatchFragment");
        if (matchFragment == null)
        {
            matchFragment = GameMatchFragment.newInstance();
        }
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        userId = AccountManager.getInstance().getUserId();
        // A missing game_id extra gives -1.
        gameId = getIntent().getIntExtra("game_id", -1);
    }

    /**
     * 为Fragment添加控制器
     */
    private void attachFragment()
    {
        // The presenter is built with the fragment it controls; this class keeps no reference to
        // it.
        new GameMatchPresenter(this, matchFragment, userId, gameId);
        // The isAdded check stops a reused fragment from being added a second time.
        if (!matchFragment.isAdded())
        {
            // commitAllowingStateLoss commits even if the activity state has already been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.game_match_parent_fl,
                    matchFragment, "GameMatchFragment")
                    .commitAllowingStateLoss();
        }
    }
}
