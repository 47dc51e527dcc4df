/*
 * Numeric HTTP status codes, plus regexes that sort a status string into success, client error or
 * server error; for example, 502 matches the server pattern but 503 does not.
 */
package com.lanbenix.instagram.video.downloader.api

const val HTTP_OK = 200
const val HTTP_BAD_REQUEST = 400
const val HTTP_UNAUTHORIZED = 401
const val HTTP_NOT_FOUND = 404
const val HTTP_TOO_MANY_REQUEST = 429
const val HTTP_INTERNAL_SERVER_ERROR = 500
const val HTTP_BAD_GATEWAY = 502


val HTTP_SUCCESSFULL_PATTERN = "20[0-9]".toRegex()
val HTTP_CLIENT_ERROR_PATTERN = "4[0,2][0-9]".toRegex()
val HTTP_SERVER_ERROR_PATTERN = "50[0-2]".toRegex()
