/*
 * Forwards game-side calls to SDK singletons: two JSON events go to the report manager under
 * integer codes 0 and 1, and the forum request goes to the web show manager.
 */
package com.calvevia

import android.app.Activity
import com.calvevia.sdk.api.UrlConfig
import com.calvevia.sdk.config.Configurationer
import com.calvevia.sdk.user.report.ReportManager
import com.web.WebShowManager
import org.json.JSONObject

object GameFunction {

    /**
     * Reported with code 0, while channelRealInformation sends the same JSON with code 1.
     */
    fun channelRegister(json: JSONObject){
        ReportManager.getInstance().reportEvent(json, 0)
    }
    fun channelRealInformation(json: JSONObject){
        ReportManager.getInstance().reportEvent(json, 1)
    }
    /**
     * App id and channel are read from the configuration singleton on each call, beside the forum
     * URL and the caller's role and server details.
     */
    fun openForum(activity: Activity, game_name: String, role_id: String, role_name: String, server_name: String){
        WebShowManager.getInstance()
            .openStoreActivities(
                activity,
                UrlConfig.FORUM_URL,
                Configurationer.getInstance().game_appid,
                game_name,
                Configurationer.getInstance().sdkchannel,
                role_id,
                role_name,
                server_name
            )
    }
}
