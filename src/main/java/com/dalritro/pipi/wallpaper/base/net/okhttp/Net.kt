/*
 * Holds one ServiceFactory and one NetClient for the whole process, each created on first use.
 * create builds a default factory unless one was assigned to retrofit earlier, and getClient
 * builds and caches a DefaultNetClient.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import unnamed.DefaultNetClient
import unnamed.NetClient
import unnamed.ServiceFactory
import unnamed.ServiceType

/**
 * @ClassName Net
 */
object Net {

    lateinit var retrofit: ServiceFactory

    fun <T : Any> create(service: ServiceType<T>): T {
        if (!::retrofit.isInitialized) {
            retrofit = ServiceFactory.build { }
        }
        return retrofit.create(service)
    }

    private var client: NetClient? = null
    fun getClient() = client ?: DefaultNetClient().also {
        client = it
    }
}
