package com.obvomex.app12380.ModelClasses.post

/**
 * Element type of PostActivity's post list, which nothing fills; it has no fields of its own.
 */
class PostData
