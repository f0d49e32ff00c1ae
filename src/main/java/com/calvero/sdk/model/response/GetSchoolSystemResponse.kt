/*
 * Response model pairing a school system id string with its name.
 */
package com.calvero.sdk.model.response

class GetSchoolSystemResponse(var schoolSystemId: String, var schoolSystemName: String)
