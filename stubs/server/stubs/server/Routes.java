/* Part of the stand-in server (see StubServer): the list of areas whose routes it serves. */
package stubs.server;

final class Routes {

	private Routes() {
	}

	/** Each area adds one line here for its *Routes class. */
	static void registerAll(StubServer server) {
		MarketRoutes.register(server);
		StartRoutes.register(server);
		CommunityRoutes.register(server);
		PassportRoutes.register(server);
		MoreRoutes.register(server);
		TradeRoutes.register(server);
		FixedCashRoutes.register(server);
		InvestPlanRoutes.register(server);
		IndexRoutes.register(server);
	}
}
