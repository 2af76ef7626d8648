/*
 * Root of the response models: holds an error string, read back through getError.
 */
package gx.usf.network.model;

public class BaseResponse {

	public String error;

	public String getError() {
		return error;
	}

}
