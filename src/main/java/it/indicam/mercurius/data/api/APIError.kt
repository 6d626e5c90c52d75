/*
 * Failure cases for API calls: one carrying a reason text, wrong credentials, or unknown.
 */
package it.indicam.mercurius.data.api

sealed class APIError {
    class Specific(val reason: String): APIError()
    object WrongCredentials: APIError()
    object Unknown: APIError()
}
