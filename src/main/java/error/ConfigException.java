/*
 * Unchecked AppException subtype that carries only a message string.
 */
package error;

public class ConfigException extends AppException {

    public ConfigException(String info) {
        super(info);
    }

}
