/*
 * Stand-in support (not app code): starts the three local stand-ins on the ports and with the secrets that
 * the app's settings and constants name, for the tests and the start command.
 */
package stubs;

public final class Stubs {
	public final AppBackendStub backend;
	public final PresenceServerStub presence;
	public final TopupApiStub topup;

	private Stubs(AppBackendStub backend, PresenceServerStub presence, TopupApiStub topup) {
		this.backend = backend;
		this.presence = presence;
		this.topup = topup;
	}

	public static Stubs start() throws Exception {
		return new Stubs(AppBackendStub.start(18443, "YOUR_AUTHENTICATING_KEY", "stubs/data/backend.json"),
				PresenceServerStub.start(18444, "PASSWORD_SUFFIX_PLACEHOLDER"),
				TopupApiStub.start(18480, "example_api_user", "YOUR_TRANSFER_TO_TOKEN", "stubs/data/topup-countries.csv"));
	}

	public void stop() {
		backend.stop();
		presence.stop();
		topup.stop();
	}
}
