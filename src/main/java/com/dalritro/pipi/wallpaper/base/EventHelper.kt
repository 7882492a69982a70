/*
 * Serializable holder of event parameters: payment type and scene, source page and page tag,
 * function scene, action type, item bean, event name and ids; being Serializable, it can be put
 * into an Intent or Bundle as one object.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import unnamed.ExecItemInfo
import java.io.Serializable

class EventHelper : Serializable {
    var beanType:String?="";
    var payMode: PayType? = null
    var fromPage: String? = ""
    var functionScene: FunctionScene? = null
    /**
     * -1 means no action type has been set yet.
     */
    var actionType: Int = -1
    var payScene: PayScene = PayScene.PAY_VIEW
    var bean: ExecItemInfo? = null
    var eventName:String="";
    var activityType:String="";
    var objectId: String="";
    var fromPageTag: PageTag? = null;
    var isDetain4DetailVip = true//详情页点击是否展示vip挽留
}
