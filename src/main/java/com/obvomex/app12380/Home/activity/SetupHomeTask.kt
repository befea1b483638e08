package com.obvomex.app12380.Home.activity

/**
 * Returns the Runnable that setupHome hands to its executor.
 */
inline fun HomeActivity.SetupHomeTask() =
    // The runnable is only created here and run by the caller's executor.
    Runnable { SetupHomeFetch() }
