// Stand-in for Tinker's AbstractResultService (Tencent's hot-fix SDK, which no registry here
// serves): the service that is handed a patch result and passes it to a(). This stand-in applies
// no patch, so a result reaches it only if one is sent in an intent.
package com.tencent.tinker.lib.service;

import android.app.IntentService;
import android.content.Intent;

import unnamed.PatchResult;

public abstract class AbstractResultService extends IntentService {
    /** Extra that carries the patch result. */
    public static final String RESULT_EXTRA = "result_extra";

    public AbstractResultService() {
        super(AbstractResultService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.hasExtra(RESULT_EXTRA)) {
            a((PatchResult) intent.getSerializableExtra(RESULT_EXTRA));
        }
    }

    /** Handles one patch result. */
    public abstract void a(PatchResult result);
}
