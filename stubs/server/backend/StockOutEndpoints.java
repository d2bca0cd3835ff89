/*
 * Part of the backend stand-in (see BackendServer): the agent's store, orders out, gifts, couriers and shipping addresses.
 */
package backend;

class StockOutEndpoints {

    static void register(final BackendServer server) {
    }
}
