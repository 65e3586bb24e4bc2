CREATE TABLE IF NOT EXISTS BOOKING (
    bookingid NUMBER(19) PRIMARY KEY,
    dogname   VARCHAR2(255),
    ownername VARCHAR2(255),
    schedule  TIMESTAMP,
    vcname    VARCHAR2(255)
);
