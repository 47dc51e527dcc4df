/*
 * Collects the app's shared compile-time values: MIME type patterns, file-name prefixes and
 * extensions, intent and preference keys, database column keys, Instagram base URLs and the
 * Instagram package name, numeric type and mode codes, and size and task limits. Keys are matched
 * by their string text, not by the constant name, so the text is what must stay stable.
 */
package com.lanbenix.instagram.video.downloader.common

const val EMPTY_STRING = ""
const val SPACE_STRING = " "
const val APP_FOLDER_NAME = "Video_Downloader_For_Instagram"
const val THUMB_FOLDER_NAME = "Thumbs_Video_Downloader_For_Instagram"
const val IMAGE_TYPE = "image/*"
const val VIDEO_TYPE = "video/*"
const val MULTIPLE_TYPE = "*/*"
const val TEXT_TYPE = "text/plain"
const val IMAGE_PREFIX = "Image_"
const val VIDEO_PREFIX = "Video_"
const val AUDIO_PREFIX = "Audio_"
const val MEDIA_KEY = "media"
const val POST_KEY = "post"
const val VIDEO_KEY = "video_key"
const val USER_KEY = "user_key"
const val HIGHLIGHT_KEY = "highlight_key"
const val REEL_KEY = "reel"
const val USER_INFO_KEY = "user_info"
const val NORMAL_STORY_KEY = "normal_story_key"
const val NORMAL_STORY_MEDIA_KEY = "normal_story_media_key"
const val MP4_SUBFIX = ".mp4"
const val MP3_SUBFIX = ".mp3"
const val STANDARD_THUMBNAIL_SIZE = 750 // in pixel
const val POST_SHORTCODE_KEY = "post_shortcode_key"
const val POST_SAVED_THUMBNAIL_SIZE = 200 // in pixel
const val DOWNLOAD_CHANNEL_ID = "download"
const val DOWNLOAD_CHANNEL_NAME = "download"

const val INSTAGRAM_URL = "https://www.instagram.com/"
const val INSTAGRAM_PACKAGE = "com.instagram.android"
const val INSTAGRAM_SHORTEN_URL_1 = "https://www.instagr.am/"
const val INSTAGRAM_SHORTEN_URL_2 = "https://www.ig.me/"
const val INSTAGRAM_SHORTEN_URL_3 = "https://www.instagr.com/"
/**
 * Concatenated at compile time into the base URL followed by accounts/login/; the trailing slash
 * on INSTAGRAM_URL is what keeps the two parts joined as a path.
 */
const val INSTAGRAM_LOGIN_URL = INSTAGRAM_URL + "accounts/login/"
const val HIGHLIGHT_ID_PREFIX = "highlight:"


/**
 * Integer forms of false and true, the same 0/1 encoding that MediaDao.updateExtracted takes for
 * is_extracted.
 */
const val FALSE = 0
const val TRUE = 1

const val KEY_RATED = "rated"
const val KEY_LAST_SHOW_RATE_TIME = "last_show_rate_time"
const val KEY_USER_AGENT = "userAgent"
const val KEY_SHOW_SAVED = "show_saved"
const val KEY_LOCALE = "locale"
const val KEY_DB_VERSION = "key_db_version"
const val KEY_BASE_URL = "base_url"

const val SHORT_CODE_AUDIO_EXTRACT = "_FA"
const val AUDIO_MEDIA_ID_SURFIX = "_audio"
const val KB_TO_BYTES = 1024
/**
 * 1024 * 1024 = 1,048,576, so 3 MB is 3 * MB_TO_BYTES = 3,145,728 bytes.
 */
const val MB_TO_BYTES = 1024 * 1024

const val PREFS_KEY = "Prefs"
const val CSRF_TOKEN = "csrftoken"
const val SESSION_ID = "sessionid"

// SharePreference
const val KEY_DOWNLOAD_ONLY_WIFI = "download_only_wifi"
const val KEY_USER_NAME = "userName"
/**
 * A preference key string, not a count; the numeric bounds are MAX_TASKS_DOWNLOAD and
 * DEFAULT_TASKS_DOWNLOAD below.
 */
const val MAX_DOWNLOAD_TASKS = "max_download_tasks"

// Download Mode
const val DOWNLOAD_MODE = "mode"
const val DOWNLOAD_POST = 0
const val DOWNLOAD_MEDIA = 1

// Database
const val MEDIA_ID_KEY = "media_id"
const val FILE_PATH_KEY = "file_path"
/**
 * Its text is media_type although the constant is named for post type, so a search by key must use
 * the string.
 */
const val POST_TYPE_KEY = "media_type"
const val CONTENT_TYPE_KEY = "content_type"
const val THUMBNAIL_URL_KEY = "thumbnail_url"
const val HIGHLIGHT_ID_KEY = "highlight_id_key"
const val IS_TAGGED_POST_KEY = "is_tagged_post"
const val CAPTION_KEY = "caption"
const val TOTAL_MEDIA_COUNT_KEY = "total_media_count"

// Post Type
const val REEL_TYPE = 2
const val PHOTO_TYPE = 1
const val PHOTOS_TYPE = 8

// Multiple Media Post
const val MAX_INDICATOR_SIZE = 10

// Rate dialog
const val RATE_COOLDOWN: Int = 10 * 60 * 1000

// Max Tasks Download
const val MAX_TASKS_DOWNLOAD = 12
/**
 * Default task count; 4 sits under the ceiling of 12 set by MAX_TASKS_DOWNLOAD.
 */
const val DEFAULT_TASKS_DOWNLOAD = 4

// Constants for download task
const val LIST_URL_DATA = "list_url"
const val URL_DATA = "url"
const val MEDIA_ITEM_POS_KEY = "media_item_position_key"
const val IS_VIDEO_DATA = "isVideo"

// Constants for batch download
const val LARGE_BATCH_SIZE = 20
