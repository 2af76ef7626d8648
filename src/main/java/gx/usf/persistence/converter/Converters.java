/*
 * Room type converters that store a java.sql.Date as epoch milliseconds in a Long and convert
 * back, mapping null to null both ways.
 */
package gx.usf.persistence.converter;

import androidx.room.TypeConverter;

import java.sql.Date;

public class Converters {

        @TypeConverter

        public static Long dateToTimestamp(Date date) {
                return date == null ? null : date.getTime();
        }

        @TypeConverter
        public static Date fromTimestamp(Long value) {
                return value == null ? null : new Date(value);
        }
}
