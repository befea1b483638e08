package com.obvomex.app12380.ModelClasses.StoreModel

/**
 * Directories of the login screen images under the store's aws_url.
 */
data class LoginRegister(
    val loginBackground: LoginBackground? = LoginBackground(),
    val loginLogo: LoginLogo? = LoginLogo()
)
