/*
 * A stand-in for Instagram's web API, for runs and tests on this machine (the real server can't be
 * had here). A JDK HTTP server on 127.0.0.1 that answers the endpoints the app calls from the data
 * file stubs/server/instagram.json: users, posts (photo, video, carousel), reels, stories,
 * highlights and saved posts, in the JSON shapes of Instagram's web API that the app's models read.
 * A request that needs a session and sends no sessionid cookie gets 401; an unknown shortcode,
 * user or highlight gets 404, and so does a private user's post asked for without a session. The
 * media URLs it hands out point back at it: photos are PNGs it draws, videos the MP4 files in
 * stubs/server/media.
 */
package stub.instagram

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import javax.imageio.ImageIO

/**
 * Serves only what the data file holds. Nothing a request does changes that data, and only the
 * request log changes. Instagram's answers, by contrast, follow its live accounts.
 */
class InstagramServer(dataFile: File = File("stubs/server/instagram.json")) {
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val mediaDir = File(dataFile.parentFile, "media")
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Every request's method and path with query, in order, for tests to read. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    fun start(): InstagramServer {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                send(exchange, 500, "text/plain", e.toString().toByteArray())
            }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private val users get() = data.getAsJsonArray("users").map { it.asJsonObject }
    private val posts get() = data.getAsJsonArray("posts").map { it.asJsonObject }

    private fun user(username: String) = users.firstOrNull { it.str("username") == username }
    private fun userById(id: String) = users.firstOrNull { it.str("pk") == id }
    private fun post(code: String) = posts.firstOrNull { it.str("code") == code }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath.trim('/')
        val query = params(ex.requestURI.rawQuery)
        requests.add("${ex.requestMethod} ${ex.requestURI}")
        // Any Cookie header containing "sessionid=" counts as logged in here, whatever its value.
        // Instagram checks the session itself.
        val session = (ex.requestHeaders.getFirst("Cookie") ?: "").contains("sessionid=")
        val parts = path.split('/')
        if (parts[0] == "media") return sendMedia(ex, parts.last())
        val body: JsonObject? = when {
            path == "graphql/query" -> graphql(query, session) ?: return status(ex, if (session) 404 else 401)
            path.startsWith("api/v1/") && !session -> return status(ex, 401)
            path.matches(Regex("api/v1/users/[^/]+/info")) ->
                userById(parts[3])?.let { JsonObject().with("user", userJson(it)) }
            path.matches(Regex("api/v1/feed/user/[^/]+/story")) -> userById(parts[4])?.let { storyFeed(it) }
            path == "api/v1/feed/reels_media" -> highlightMedia(query["reel_ids"] ?: "")
            path == "api/v1/clips/user" -> reels(params(String(ex.requestBody.readBytes())))
            path == "api/v1/feed/saved/posts" -> saved(query["max_id"] ?: "")
            parts.size == 2 && parts[0] in listOf("p", "reel", "tv") && query.containsKey("__a") ->
                if (!session) return status(ex, 401)
                else post(parts[1])?.let { JsonObject().with("items", JsonArray().apply { add(itemJson(it)) }) }
            parts.size == 1 && query.containsKey("__a") ->
                if (!session) return status(ex, 401)
                else user(parts[0])?.let { JsonObject().with("graphql", JsonObject().with("user", profileJson(it))) }
            else -> null
        }
        if (body == null) status(ex, 404) else send(ex, 200, "application/json", body.toString().toByteArray())
    }

    /** GraphQL by query hash: posts and tagged posts by cursor, highlights, a post by shortcode. */
    private fun graphql(query: Map<String, String>, session: Boolean): JsonObject? {
        val variables = JsonParser.parseString(query["variables"] ?: "{}").asJsonObject
        return when (query["query_hash"]) {
            "69cba40317214236af40e7efa697781d", "31fe64d9463cbbe58319dced405c6206" -> {
                val owner = userById(variables.str("id")) ?: return null
                if (!session && owner.bool("is_private")) return null
                val tagged = query["query_hash"]!!.startsWith("31")
                val list = posts.filter {
                    if (tagged) it.getAsJsonArray("tagged")?.any { t -> t.asString == owner.str("username") } == true
                    else it.str("owner") == owner.str("username") && !it.bool("reel")
                }
                val (page, next) = page(list, variables.str("after"), variables.get("first")?.asInt ?: 12)
                val edges = JsonArray().apply { page.forEach { add(JsonObject().with("node", nodeJson(it))) } }
                val media = JsonObject().with("count", list.size).with("edges", edges).with(
                    "page_info", JsonObject().with("has_next_page", next != null).with("end_cursor", next ?: "")
                )
                val key = if (tagged) "edge_user_to_photos_of_you" else "edge_owner_to_timeline_media"
                JsonObject().with("data", JsonObject().with("user", JsonObject().with(key, media))).with("status", "ok")
            }
            "d4d88dc1500312af6f937f7b804c68c3" -> {
                val owner = userById(variables.str("user_id")) ?: return null
                val edges = JsonArray()
                highlights().filter { it.str("owner") == owner.str("username") }.forEach {
                    val cover = it.getAsJsonArray("items")[0].asJsonObject
                    edges.add(JsonObject().with("node", JsonObject().with("id", it.str("id")).with("title", it.str("title"))
                        .with("cover_media", JsonObject().with("thumbnail_src", imageUrl(cover.str("id"))))))
                }
                val user = JsonObject().with("has_public_story", stories(owner).size() > 0).with("is_live", false)
                    .with("reel", JsonObject().with("id", owner.str("pk")))
                    .with("edge_highlight_reels", JsonObject().with("edges", edges))
                JsonObject().with("data", JsonObject().with("user", user)).with("status", "ok")
            }
            "b3055c01b4b222b8a47dc12b090e4e64" -> {
                val post = post(variables.str("shortcode")) ?: return null
                if (user(post.str("owner"))!!.bool("is_private")) return null
                JsonObject().with("data", JsonObject().with("shortcode_media", shortcodeMediaJson(post)))
            }
            else -> null
        }
    }

    /**
     * The cursor, max_id and end_cursor here are plain decimal offsets into the filtered list:
     * "12" means start at the thirteenth post. A cursor that is not a number restarts at 0.
     * Instagram's cursors are opaque strings, not indices.
     */
    private fun page(list: List<JsonObject>, cursor: String, size: Int): Pair<List<JsonObject>, String?> {
        val from = cursor.toIntOrNull() ?: 0
        val to = minOf(list.size, from + size)
        return list.subList(minOf(from, to), to) to (if (to < list.size) to.toString() else null)
    }

    private fun reels(form: Map<String, String>): JsonObject? {
        val owner = userById(form["target_user_id"] ?: "") ?: return null
        val list = posts.filter { it.str("owner") == owner.str("username") && it.bool("reel") }
        val (page, next) = page(list, form["max_id"] ?: "", form["page_size"]?.toIntOrNull() ?: 12)
        val items = JsonArray().apply { page.forEach { add(JsonObject().with("media", itemJson(it))) } }
        return JsonObject().with("items", items)
            .with("paging_info", JsonObject().with("max_id", next ?: "").with("more_available", next != null))
    }

    private fun saved(maxId: String): JsonObject {
        val list = posts.filter { it.bool("saved") }
        val (page, next) = page(list, maxId, 15)
        val items = JsonArray().apply { page.forEach { add(JsonObject().with("media", itemJson(it))) } }
        return JsonObject().with("num_results", page.size).with("more_available", next != null)
            .with("next_max_id", next ?: "").with("items", items)
    }

    private fun highlights() = data.getAsJsonArray("highlights").map { it.asJsonObject }

    private fun stories(owner: JsonObject) = JsonArray().apply {
        data.getAsJsonArray("stories").map { it.asJsonObject }.filter { it.str("owner") == owner.str("username") }
            .forEach { add(storyItemJson(it, owner)) }
    }

    private fun storyFeed(owner: JsonObject): JsonObject {
        val items = stories(owner)
        val reel = if (items.size() == 0) null else JsonObject().with("user", userJson(owner)).with("items", items)
        return JsonObject().with("reel", reel)
    }

    private fun highlightMedia(reelIds: String): JsonObject? {
        val highlight = highlights().firstOrNull { "highlight:" + it.str("id") == reelIds } ?: return null
        val owner = user(highlight.str("owner"))!!
        val items = JsonArray().apply {
            highlight.getAsJsonArray("items").forEach { add(storyItemJson(it.asJsonObject, owner)) }
        }
        val reel = JsonObject().with("id", reelIds).with("user", userJson(owner)).with("items", items)
        return JsonObject().with("reels_media", JsonArray().apply { add(reel) })
    }

    private fun userJson(u: JsonObject) = JsonObject().with("pk", u.str("pk").toLong()).with("username", u.str("username"))
        .with("full_name", u.str("full_name")).with("profile_pic_url", imageUrl("avatar_" + u.str("username")))

    private fun profileJson(u: JsonObject) = JsonObject().with("id", u.str("pk")).with("username", u.str("username"))
        .with("full_name", u.str("full_name")).with("profile_pic_url", imageUrl("avatar_" + u.str("username")))
        .with("is_private", u.bool("is_private")).with("followed_by_viewer", u.bool("followed_by_viewer"))

    private fun medias(post: JsonObject) = post.getAsJsonArray("media").map { it.asJsonObject }

    private fun isVideo(m: JsonObject) = m.str("type") == "video"

    /** A media's numeric id as Instagram serves it: "2001_1" in the data is 20011 (the app cuts ids at "_"). */
    private fun mediaPk(m: JsonObject) = m.str("id").replace("_", "")

    private fun imageUrl(id: String) = "${baseUrl}media/$id.png"

    /** Each video at its own address, as Instagram serves them, with one of the two files behind it. */
    private fun videoUrl(m: JsonObject) = "${baseUrl}media/${m.str("id")}/" + (if (m.bool("has_audio")) "video.mp4" else "video_no_sound.mp4")

    private fun candidates(m: JsonObject) = JsonArray().apply {
        // Every photo is described as 640×640 with a 320×320 small version, whatever it is. The
        // PNG actually served is always 64×64. Instagram reports each image's real dimensions.
        add(JsonObject().with("width", 640).with("height", 640).with("url", imageUrl(m.str("id"))))
        add(JsonObject().with("width", 320).with("height", 320).with("url", imageUrl(m.str("id") + "_small")))
    }

    private fun videoVersions(m: JsonObject) = JsonArray().apply {
        add(JsonObject().with("type", 101).with("width", 640).with("height", 640).with("url", videoUrl(m)))
    }

    /** One media of the v1 API shape (feed items, carousel children, stories). */
    private fun v1Media(m: JsonObject, into: JsonObject = JsonObject()): JsonObject {
        into.with("id", mediaPk(m)).with("pk", mediaPk(m)).with("media_type", if (isVideo(m)) 2 else 1)
            .with("image_versions2", JsonObject().with("candidates", candidates(m)))
        // Every video reports a duration of 3.0 seconds, whichever file stands behind it.
        // Instagram gives each video's own length.
        if (isVideo(m)) into.with("video_versions", videoVersions(m)).with("has_audio", m.bool("has_audio"))
            .with("video_duration", 3.0)
        return into
    }

    /** A post in the v1 shape: post detail items, reels, saved posts. */
    private fun itemJson(post: JsonObject): JsonObject {
        val list = medias(post)
        val item = if (list.size == 1) v1Media(list[0]) else JsonObject().with("media_type", 8)
            .with("image_versions2", JsonObject().with("candidates", candidates(list[0])))
            .with("carousel_media", JsonArray().apply { list.forEach { add(v1Media(it)
                .with("id", mediaPk(it) + "_" + user(post.str("owner"))!!.str("pk"))) } })
        return item.with("id", post.str("id")).with("pk", post.str("id")).with("code", post.str("code"))
            .with("taken_at", post.get("taken_at").asLong).with("like_count", post.get("likes")?.asInt ?: 0)
            .with("user", userJson(user(post.str("owner"))!!))
            .with("caption", JsonObject().with("text", post.str("caption")))
    }

    private fun storyItemJson(story: JsonObject, owner: JsonObject): JsonObject = v1Media(story)
        .with("taken_at", story.get("taken_at")?.asLong ?: 0L).with("user", userJson(owner))

    private fun resources(m: JsonObject) = JsonArray().apply {
        add(JsonObject().with("src", imageUrl(m.str("id") + "_small")).with("config_width", 320).with("config_height", 320))
        add(JsonObject().with("src", imageUrl(m.str("id"))).with("config_width", 640).with("config_height", 640))
    }

    /** One media of the GraphQL shape. */
    private fun graphMedia(m: JsonObject, into: JsonObject = JsonObject()): JsonObject {
        into.with("id", mediaPk(m)).with("display_url", imageUrl(m.str("id"))).with("display_resources", resources(m))
            .with("is_video", isVideo(m))
        if (isVideo(m)) into.with("video_url", videoUrl(m)).with("has_audio", m.bool("has_audio")).with("video_duration", 3.0)
        return into
    }

    private fun children(list: List<JsonObject>) = JsonObject().with("edges", JsonArray().apply {
        list.forEach { add(JsonObject().with("node", graphMedia(it))) }
    })

    private fun caption(post: JsonObject) = JsonObject().with("edges", JsonArray().apply {
        add(JsonObject().with("node", JsonObject().with("text", post.str("caption"))))
    })

    /** A post in the GraphQL shape of a user's timeline. */
    private fun nodeJson(post: JsonObject): JsonObject {
        val list = medias(post)
        val owner = user(post.str("owner"))!!
        val node = graphMedia(list[0]).with("id", post.str("id")).with("shortcode", post.str("code"))
            .with("__typename", if (list.size > 1) "GraphSidecar" else if (isVideo(list[0])) "GraphVideo" else "GraphImage")
            .with("thumbnail_src", imageUrl(list[0].str("id") + "_small")).with("thumbnail_resources", resources(list[0]))
            .with("edge_media_to_caption", caption(post)).with("taken_at_timestamp", post.get("taken_at").asLong)
            .with("owner", JsonObject().with("id", owner.str("pk").toLong()).with("username", owner.str("username")))
            .with("edge_media_preview_like", JsonObject().with("count", post.get("likes")?.asInt ?: 0))
        if (list.size > 1) node.with("is_video", false).with("edge_sidecar_to_children", children(list))
        return node
    }

    /** A post in the GraphQL shape of the shortcode query. */
    private fun shortcodeMediaJson(post: JsonObject): JsonObject {
        val list = medias(post)
        val owner = user(post.str("owner"))!!
        val node = graphMedia(list[0]).with("id", post.str("id")).with("shortcode", post.str("code"))
            .with("thumbnail_src", imageUrl(list[0].str("id") + "_small"))
            .with("edge_media_to_caption", caption(post)).with("taken_at_timestamp", post.get("taken_at").asLong)
            .with("owner", JsonObject().with("id", owner.str("pk")).with("username", owner.str("username"))
                .with("full_name", owner.str("full_name")).with("profile_pic_url", imageUrl("avatar_" + owner.str("username"))))
        if (list.size > 1) node.with("is_video", false).with("edge_sidecar_to_children", children(list))
        return node
    }

    private fun sendMedia(ex: HttpExchange, name: String) {
        val file = File(mediaDir, name)
        when {
            name.endsWith(".mp4") && file.isFile -> send(ex, 200, "video/mp4", file.readBytes())
            name.endsWith(".png") -> send(ex, 200, "image/png", png(name.removeSuffix(".png")))
            else -> status(ex, 404)
        }
    }

    /** A small solid picture whose colour follows its name, so different media differ. */
    private fun png(name: String): ByteArray {
        val image = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color(name.hashCode() or 0x404040)
        g.fillRect(0, 0, 64, 64)
        g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun status(ex: HttpExchange, code: Int) = send(ex, code, "application/json",
        """{"message":"${if (code == 401) "login_required" else "not_found"}","status":"fail"}""".toByteArray())

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun params(raw: String?): Map<String, String> = (raw ?: "").split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun JsonObject.str(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""
    private fun JsonObject.bool(key: String): Boolean = get(key)?.takeIf { !it.isJsonNull }?.asBoolean ?: false

    private fun JsonObject.with(key: String, value: Any?): JsonObject {
        when (value) {
            null -> add(key, com.google.gson.JsonNull.INSTANCE)
            is JsonElement -> add(key, value)
            is String -> addProperty(key, value)
            is Number -> addProperty(key, value)
            is Boolean -> addProperty(key, value)
        }
        return this
    }
}
