/*
 * Extension on HomeActivity whose body is empty, so calling it does nothing.
 */
package com.obvomex.app12380.Home.activity

inline fun HomeActivity.onActivityResultAction(){

}
