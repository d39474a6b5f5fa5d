/*
 * Reply carrying only a success flag, built with the Lombok builder.
 */
package com.fs.ps.app.application.services.response;

import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class GeneralResponse {

	private boolean success;
}
