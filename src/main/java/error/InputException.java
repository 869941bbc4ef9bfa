/*
 * Unchecked AppException subtype that carries only a message string.
 */
package error;

public class InputException extends AppException {

    public InputException(String info) {
        super(info);
    }

}
