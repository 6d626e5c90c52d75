/*
 * Wraps a call result as a success flag, optional data and optional error.
 */
package it.indicam.mercurius.data.api

data class APIResponse<T>(
    val successful: Boolean,
    val data: T?,
    val error: APIError? = null
)
