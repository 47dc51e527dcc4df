package com.lanbenix.instagram.video.downloader.testing

import org.mozilla.javascript.Context
import org.mozilla.javascript.ScriptableObject
import java.io.File

/**
 * Runs a page script of src/main/assets/js as a WebView does once a page at an address has loaded
 * (Robolectric's WebView runs none), with the app's bridge object as window.INS_ADAPTATION_HOLDER.
 * The page gives only its address; timers and events never fire.
 */
object PageScript {
    fun run(name: String, url: String, bridge: Any) {
        val cx = Context.enter()
        try {
            val scope = cx.initStandardObjects()
            ScriptableObject.putProperty(scope, "window", scope)
            ScriptableObject.putProperty(scope, "INS_ADAPTATION_HOLDER", Context.javaToJS(bridge, scope))
            ScriptableObject.putProperty(scope, "pageUrl", url)
            cx.evaluateString(scope, "var location = { href: pageUrl }; function setInterval() {}\n" +
                "var document = { addEventListener: function () {} };", "page", 1, null)
            cx.evaluateString(scope, File("src/main/assets/js/$name").readText(), name, 1, null)
        } finally {
            Context.exit()
        }
    }
}
