package app.text.parse;

/**
 * Interface for classes capable of parsing text.
 *
 * 文本解析器接口。
 */
public interface TextParser {

    /**
     * Estimates the number of characters this parser will consume.
     *
     * @return the estimated length
     */
    int estimateParsedLength();

    /**
     * Parses the given text, starting at the given index, into the context.
     *
     * @param appContext Describes the parsing context.
     * @param input The input text to parse.
     * @param start The index within {@code input} to start parsing.
     * @return The parse result.
     */
    int parseInto(ParseContext appContext, CharSequence input, int start);

}
