/*
 * Shared keys for the network layer: header names, query parameter names, paging sizes, relative
 * URL paths and GraphQL query hashes that request code puts into Retrofit annotations and URLs.
 */
package com.lanbenix.instagram.video.downloader.api

/**
 * Matches a three-digit code whose first digit is 4 or 5 and second digit is 0 to 2, so 404 and
 * 429 match while 431 and 200 do not.
 */
const val ERROR_CODE_PATTERN = "[4-5][0-2][0-9]"

//Status codes
const val CODE_401 = "401"
const val CODE_404 = "404"

//Headers
const val USER_AGENT = "User-Agent"
const val CSRF_TOKEN = "x-csrftoken"
const val COOKIE = "Cookie"
const val USER_ID = "ds_user_id="

// Paging
const val PAGE_SIZE = 18
/**
 * Pages hold 18 items, the next load starts 12 items before the end, and the first load asks for
 * 15.
 */
const val PREFETCH_DISTANCE = 12
const val INIT_LOAD_SIZE = 15

// Query
const val QUERY_HASH = "query_hash"
const val VARIABLES = "variables"
const val TARGET_USER_ID = "target_user_id"
const val MAX_ID = "max_id"
const val INCLUDE_FEED_VIDEO = "include_feed_video"

// URL
const val GRAPHQL = "graphql/query/"
const val STORY_TAG = "story"
const val STORY_HIGHLIGHT_BY_USER_HASH2 = "d4d88dc1500312af6f937f7b804c68c3"
const val STORY_BY_USER_HASH = "45246d3fe16ccc6577e0bd297a5db1ab"
const val INSTAGRAM_HIDDEN_URL = "/?__a=1&__d=dis"
const val POST_BY_SHORTCODE_HASH = "b3055c01b4b222b8a47dc12b090e4e64"
const val REELS_TAG = "reels"
const val REEL_TAG = "reel"
const val POST_TAG = "p"
const val IG_APP_ID = 0L
const val X_IG_APP_ID = "x-ig-app-id"

const val POSTS_BY_USER_HASH = "69cba40317214236af40e7efa697781d"
const val TAGGED_POST_BY_USER = "31fe64d9463cbbe58319dced405c6206"
