/*
 * Groups per-screen settings objects, each defaulting to a freshly built instance of its own type
 * when no argument is given.
 */
package com.obvomex.app12380.ModelClasses.StoreModel

import com.google.gson.annotations.SerializedName

/**
 * Only Dashboard is non-nullable; the JSON key LoginRegister maps onto the lower-case property
 * loginRegister.
 */
data class AwsDirectory(      val AppIcon: AppIcon? = AppIcon(),
                              val Dashboard: Dashboard = Dashboard(),
                              @SerializedName("LoginRegister") val loginRegister: LoginRegister? = LoginRegister(),
                              val Profile: Profile? = Profile(),
                              val PushNotification: PushNotification? = PushNotification(),
                              val SplashScreen: SplashScreen? = SplashScreen(),
                              val Support: Support? = Support() )
