package com.obvomex.app12380.Home.activity

/**
 * Returns the Runnable that onResume hands to its executor.
 */
inline fun HomeActivity.OnResumeDrawerTask() =
    // The runnable is only created here and run by the caller's executor.
    Runnable { OnResumeDrawerFetch() }
