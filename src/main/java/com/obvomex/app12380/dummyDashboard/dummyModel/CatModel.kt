package com.obvomex.app12380.dummyDashboard.dummyModel

/**
 * One demo item of a dummy dashboard section: its name and its image URL.
 */
class CatModel(var name: String, var url: String)
