/*
 * Part of the backend stand-in (see BackendServer): the account: balance, details, recharge, withdraw, bank cards, rebates and postage claims.
 */
package backend;

class AccountEndpoints {

    static void register(final BackendServer server) {
    }
}
