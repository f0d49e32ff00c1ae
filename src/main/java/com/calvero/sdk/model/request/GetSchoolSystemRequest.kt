package com.calvero.sdk.model.request

/**
 * Request carrying only the schoolId used to fetch school system data.
 */
class GetSchoolSystemRequest(
    var schoolId: String
) {
}
