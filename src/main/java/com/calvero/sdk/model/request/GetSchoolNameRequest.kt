package com.calvero.sdk.model.request

/**
 * The school name to search for, as querySchoolByName takes it.
 */
class GetSchoolNameRequest(
    var schoolName: String
) {
}
