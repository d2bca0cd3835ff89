/*
 * Part of the backend stand-in (see BackendServer): the catalogue's cart (stock-in), orders in and their payment.
 */
package backend;

class ProductEndpoints {

    static void register(final BackendServer server) {
    }
}
