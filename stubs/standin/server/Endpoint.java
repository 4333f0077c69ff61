// Platform server stand-in: answers one path.
package standin.server;

public interface Endpoint {
    Reply handle(Call call) throws Exception;
}
