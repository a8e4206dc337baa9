/*
 * Enum of three constants, google, ip and none, naming a sign-in method.
 */
package app.bible;

public enum SignInMethod {
	google, ip, none
}
