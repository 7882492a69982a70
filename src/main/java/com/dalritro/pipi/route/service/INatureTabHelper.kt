/*
 * ARouter provider contract that supplies the list of tab fragment states.
 */
package com.dalritro.pipi.route.service

import com.alibaba.android.arouter.facade.template.IProvider
import unnamed.FragmentState

interface INatureTabHelper : IProvider {

    fun getTabs(): ArrayList<FragmentState>
}
