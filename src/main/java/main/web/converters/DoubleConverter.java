/*
 * Converts between text and Double for JSF inputs. Each call builds a DecimalFormat from the
 * configurable pattern with English symbols, so ',' always groups thousands and '.' always
 * separates decimals, whatever the view's locale. Reading requires the whole trimmed text to
 * parse. Writing formats any Number through doubleValue and any other value through toString.
 */
package main.web.converters;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.Locale;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

/**
 * Number converter with an English DecimalFormat pattern: ',' groups thousands and '.' separates
 * the decimals, for example "#,##0.0###" shows 1234.5 as "1,234.5". The value read back is a
 * Double.
 */
public class DoubleConverter implements Converter<Object>, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The default pattern shows up to three decimals and drops trailing zeros, so 1234.5 is shown
     * as "1,234.5" and 2.0 as "2".
     */
    private String m_sPatern_EN = "#,##0.###";

    public DoubleConverter() {
    }

    public void setPatern_EN(String sPatern) {
        m_sPatern_EN = sPatern;
    }

    private DecimalFormat getFormat() {
        return new DecimalFormat(m_sPatern_EN, DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    }

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        String s = value.trim();
        // The parse position makes partial parses fail the check below: "12abc" stops at index 2,
        // which is not the length 5, so the input is rejected rather than read as 12.
        ParsePosition pos = new ParsePosition(0);
        Number n = getFormat().parse(s, pos);
        if (n == null || pos.getIndex() != s.length()) {
            throw new ConverterException(new FacesMessage(FacesMessage.SEVERITY_ERROR, "Số không hợp lệ", value));
        }
        return n.doubleValue();
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Number) {
            return getFormat().format(((Number) value).doubleValue());
        }
        return value.toString();
    }
}
