/*
 * Streams an XML document through a SAX handler that builds a Keys object: an author element
 * becomes the project's Author, and each key element becomes a Key added to it. startElement
 * creates the Key or Author and raises a matching flag. characters accumulates text, and
 * endElement trims that text and assigns it to the field named by the closing tag, but only while
 * the matching flag is set. Any parser or conversion failure reaches the caller as an IOException.
 */
package app.parser;

import app.data.key.Author;
import app.data.key.Key;
import app.data.key.Keys;

import com.belbeza.lucid.mobile.core.model.MatchType;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SaxDocumentParser implements DocumentParser {

    @Override
    public Keys parse(InputStream inputStream) throws IOException {
        final SAXParserFactory parserFactory = SAXParserFactory.newInstance();
        try {
            // Refuse external entities where the parser supports it
            parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (final Exception ignored) {
            // Feature not supported by this parser
        }
        // Every failure, including number format errors thrown inside the handler, is wrapped, so
        // callers deal with one exception type.
        try {
            final ProjectHandler projectHandler = new ProjectHandler();
            parserFactory.newSAXParser().parse(inputStream, projectHandler);
            return projectHandler.getProject();
        } catch (final Exception ex) {
            throw new IOException(ex.getMessage(), ex);
        }
    }

    /**
     * Holds the parse state: the Keys being built, the Key and Author currently open, flags saying
     * which one is open, and the text buffer of the current element. A new handler is created for
     * every parse.
     */
    private static class ProjectHandler extends DefaultHandler {
        private Keys project;
        private Key key;
        private Author author;
        private boolean inKey;
        private boolean inAuthor;

        private StringBuilder text;

        /**
         * Returns 1 only when the text is the integer 1: "1" gives 1, "2" or "0" gives 0, and
         * non-numeric or empty text throws NumberFormatException.
         */
        private int parseBoolInt(final String value) {
            return 1 == Integer.valueOf(value) ? 1 : 0;
        }

        public Keys getProject() {
            return project;
        }

        @Override
        public void characters(final char[] ch, final int start, final int length)
                throws SAXException {
            super.characters(ch, start, length);
            // The buffer is created lazily because SAX may deliver one element's text in several
            // chunks; each chunk is appended until endElement consumes it.
            if (text == null) {
                text = new StringBuilder();
            }
            final String value = String.valueOf(ch, start, length);
            text.append(value != null ? value : "");
        }

        @Override
        public void endElement(final String uri, final String localName, final String qName)
                throws SAXException {
            super.endElement(uri, localName, qName);
            // Parsers that are not namespace aware leave localName empty, so the qualified name is
            // used instead.
            final String nodeName = localName.trim().equals("") ? qName : localName;
            // startElement does not reset the buffer, so whitespace before a child's opening tag
            // becomes part of the child's value; trimming removes it, so "\n  Foo" becomes "Foo",
            // and with no text at all the value is empty.
            text = new StringBuilder(text != null ? text.toString().trim() : "");
            // Tags are matched only inside an open author or key, so a name or title element
            // anywhere else is ignored; closing the author element attaches it to the project.
            if (nodeName.equals("author") && inAuthor) {
                project.setAuthor(author);
                inAuthor = false;
            } else if (nodeName.equals("name") && inAuthor) {
                author.setName(text.toString());
            } else if (nodeName.equals("uri") && inAuthor) {
                author.setUri(text.toString());
            } else if (nodeName.equals("key") && inKey) {
                // The Key is added only when its element closes, after all its child fields have
                // been assigned, and the flag then drops.
                project.addKey(key);
                inKey = false;
            } else if (nodeName.equals("title") && inKey) {
                key.setTitle(text.toString());
            } else if (nodeName.equals("mediaPath") && inKey) {
                key.setMediaPath(text.toString());
            } else if (nodeName.equals("allowMisints") && inKey) {
                // Boolean.valueOf yields true only for "true" in any letter case; anything else,
                // including empty text, gives false.
                key.setAllowMisints(Boolean.valueOf(text.toString()));
            } else if (nodeName.equals("retainUncerts") && inKey) {
                key.setRetainUncertain(Boolean.valueOf(text.toString()));
            } else if (nodeName.equals("matchingType") && inKey) {
                // The words all and any, in any case, map to the two MatchType constants; any
                // other text must be an integer and goes through parseBoolInt, so "1" gives 1 and
                // other integers give 0.
                final String value = text.toString();
                if ("all".equalsIgnoreCase(value)) {
                    key.setMatchingType(MatchType.ALL_STATES);
                } else if ("any".equalsIgnoreCase(value)) {
                    key.setMatchingType(MatchType.ANY_STATE);
                } else {
                    key.setMatchingType(parseBoolInt(value));
                }
            } else if (nodeName.equals("enableAbout") && inKey) {
                key.setEnableAbout(Boolean.valueOf(text.toString()));
            } else if (nodeName.equals("enableBest") && inKey) {
                key.setEnableBest(Boolean.valueOf(text.toString()));
            } else if (nodeName.equals("enableDifferences") && inKey) {
                key.setEnableDifferences(Boolean.valueOf(text.toString()));
            } else if (nodeName.equals("enableGlossary") && inKey) {
                key.setEnableGlossary(Boolean.valueOf(text.toString()));
            } else if (nodeName.equals("enableHistory") && inKey) {
                key.setEnableHistory(Boolean.valueOf(text.toString()));
            } else if (nodeName.equals("enableHowTo") && inKey) {
                key.setEnableHowTo(Boolean.valueOf(text.toString()));
            } else if (nodeName.equals("enableReporting") && inKey) {
                key.setEnableReporting(Boolean.valueOf(text.toString()));
            } else if (nodeName.equals("enableSearch") && inKey) {
                key.setEnableSearch(Boolean.valueOf(text.toString()));
            } else if (nodeName.equals("enableTerms") && inKey) {
                key.setEnableTerms(Boolean.valueOf(text.toString()));
            } else if (nodeName.equals("enableTutorial") && inKey) {
                key.setEnableTutorial(Boolean.valueOf(text.toString()));
            } else if (nodeName.equals("aboutPath") && inKey) {
                key.setAboutPath(text.toString());
            } else if (nodeName.equals("glossaryPath") && inKey) {
                key.setGlossaryPath(text.toString());
            } else if (nodeName.equals("howToPath") && inKey) {
                key.setHowToPath(text.toString());
            } else if (nodeName.equals("termsPath") && inKey) {
                key.setTermsPath(text.toString());
            } else if (nodeName.equals("tutorialPath") && inKey) {
                key.setTutorialPath(text.toString());
            }
            // Clearing the buffer keeps one element's text from leaking into the next; a parent
            // that closes later sees only the text that follows its last child.
            text = null;
        }

        @Override
        public void startDocument() throws SAXException {
            super.startDocument();
            // A new Keys is created for each document; endElement relies on it existing when it
            // attaches keys and the author.
            project = new Keys();
        }

        @Override
        public void startElement(final String uri, final String localName, final String qName,
                                 final Attributes meta) throws SAXException {
            super.startElement(uri, localName, qName, meta);
            final String nodeName = localName.trim().equals("") ? qName : localName;
            if (nodeName.equals("key")) {
                // id and version must be present integer attributes: a missing one passes null to
                // Integer.valueOf, which throws NumberFormatException, and the parse fails with an
                // IOException.
                final String id = meta.getValue("id");
                final String name = meta.getValue("name");
                final String version = meta.getValue("version");

                key = new Key();

                key.setId(Integer.valueOf(id));
                key.setName(name);
                key.setVersion(Integer.valueOf(version));

                // The flag stays raised until the matching key end tag, which is what routes child
                // tags into this Key.
                inKey = true;
            } else if (nodeName.equals("author")) {
                author = new Author();
                inAuthor = true;
            }
        }
    }
}
