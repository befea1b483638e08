package com.obvomex.app12380.Home.activity

/**
 * Returns Unit; the Runnable built inside is discarded, not handed back.
 */
inline fun HomeActivity.SetupHomeTask(){
    // The runnable is only created here, never run.
    Runnable { SetupHomeFetch() }
}
