package com.obvomex.app12380.ModelClasses.StoreModel

import java.io.Serializable

/**
 * Part of the store theme that the app reads no field of; Serializable like Theme.
 */
class DashboardScreen : Serializable
