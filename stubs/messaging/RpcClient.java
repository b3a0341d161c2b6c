// Stand-in for Firebase messaging's GmsRpc, whose token reply CallbackDispatcher.then reads.
package messaging;

/**
 * This is empty here, while GmsRpc has the calls that fetch and delete tokens.
 */
public final class RpcClient {
}
