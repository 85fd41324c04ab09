-- Tables of the MySQL entities (com.dortavik.vms.entity.mysql), run at each start by Spring Boot
-- before data.sql; Hibernate validates the mapping against them.

create table if not exists address (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    created_by varchar(255),
    last_updated_by varchar(255),
    owner_asset_id varchar(255),
    address_line1 varchar(255),
    address_line2 varchar(255),
    address_type varchar(255),
    attention_to varchar(255),
    city varchar(255),
    contact varchar(255),
    pincode varchar(255),
    state varchar(255),
    primary key (id)
) engine=InnoDB;

create table if not exists bank_info (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    created_by varchar(255),
    last_updated_by varchar(255),
    bank_code varchar(255),
    bank_name varchar(255),
    primary key (id)
) engine=InnoDB;

create table if not exists default_expense_setting (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    created_by varchar(255),
    last_updated_by varchar(255),
    billing_basis varchar(255),
    billing_cycle varchar(255),
    billing_cycle_day integer,
    dortavik_site_applicability varchar(255),
    expense_owner_approval_enabled bit,
    expense_type varchar(255),
    final_finance_approval_enabled bit,
    finance_approval_enabled bit,
    hard_copy_matching_approval_enabled bit,
    invoice_generation varchar(255),
    max_units integer,
    min_units integer,
    ops_approval_enabled bit,
    ops_approval_on_vendor_behalf_enabled bit,
    period_segregation bit,
    relative_trigger_cycle integer,
    trigger_day integer,
    vendor_approval_enabled bit,
    vendor_email_enabled bit,
    vendor_site_applicability varchar(255),
    primary key (id)
) engine=InnoDB;

create table if not exists document_meta_data (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    created_by varchar(255),
    last_updated_by varchar(255),
    document_type varchar(255),
    entity_identifier varchar(255),
    entity_type varchar(255),
    file_hash varchar(255),
    original_file_name varchar(255),
    status varchar(255),
    version integer,
    primary key (id)
) engine=InnoDB;

create table if not exists expense_attribute (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    created_by varchar(255),
    last_updated_by varchar(255),
    owner_asset_id varchar(255),
    display_name varchar(255),
    name varchar(255),
    sequence integer,
    site_expense_id bigint,
    value varchar(255),
    primary key (id)
) engine=InnoDB;

create table if not exists expense_component (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    expense_nature varchar(255),
    expense_type varchar(255),
    gl_code varchar(255),
    name varchar(255),
    primary key (id)
) engine=InnoDB;

create table if not exists item (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    created_by varchar(255),
    last_updated_by varchar(255),
    owner_asset_id varchar(255),
    code varchar(255),
    description varchar(255),
    gst decimal(19,2),
    hsn_sac varchar(255),
    status varchar(255),
    tax_recoverable bit,
    item_master_id bigint,
    subcategory_1_id bigint,
    subcategory_2_id bigint,
    primary key (id)
) engine=InnoDB;

create table if not exists item_master (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    created_by varchar(255),
    last_updated_by varchar(255),
    expense_nature varchar(255),
    item_name varchar(255) not null,
    item_type varchar(255),
    expense_component_id bigint,
    primary key (id)
) engine=InnoDB;

create table if not exists parent (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    created_by varchar(255),
    last_updated_by varchar(255),
    code varchar(255),
    legal_entity_name varchar(255),
    name varchar(255),
    primary key (id)
) engine=InnoDB;

create table if not exists payment_detail (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    created_by varchar(255),
    last_updated_by varchar(255),
    owner_asset_id varchar(255),
    account_name varchar(255),
    account_number varchar(255),
    account_type varchar(255),
    bank_ifsc varchar(255),
    bank_name varchar(255),
    payable_at varchar(255),
    payment_identifier varchar(255),
    payment_method varchar(255),
    vendor_id bigint,
    primary key (id)
) engine=InnoDB;

create table if not exists remark (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    created_by varchar(255),
    last_updated_by varchar(255),
    entity_identifier varchar(255),
    entity_status varchar(255),
    entity_type varchar(255),
    file_hash varchar(255),
    original_file_name varchar(255),
    remark varchar(255),
    status varchar(255),
    version integer,
    primary key (id)
) engine=InnoDB;

create table if not exists sequence (
    id bigint not null auto_increment,
    count integer not null,
    entity_key varchar(255) not null,
    entity_type varchar(255) not null,
    primary key (id)
) engine=InnoDB;

create table if not exists site (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    created_by varchar(255),
    last_updated_by varchar(255),
    owner_asset_id varchar(255),
    code varchar(255),
    gstin varchar(255),
    name varchar(255),
    vendor_id bigint,
    billing_address_id bigint,
    mailing_address_id bigint,
    primary key (id)
) engine=InnoDB;

create table if not exists site_expense (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    created_by varchar(255),
    last_updated_by varchar(255),
    owner_asset_id varchar(255),
    allow_invoice_creation bit,
    allow_payment bit,
    allow_service bit,
    expense_type varchar(255),
    site_id bigint,
    primary key (id)
) engine=InnoDB;

create table if not exists site_expense_tax_detail (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    created_by varchar(255),
    last_updated_by varchar(255),
    owner_asset_id varchar(255),
    gst_applicable bit,
    gst_rate decimal(19,2),
    payment_detail_id bigint,
    tan_number varchar(255),
    site_expense_id bigint,
    tds_tax_code_id bigint,
    primary key (id)
) engine=InnoDB;

create table if not exists spoc_detail (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    created_by varchar(255),
    last_updated_by varchar(255),
    owner_asset_id varchar(255),
    email varchar(255),
    is_external bit,
    name varchar(255),
    phone_number varchar(255),
    primary key (id)
) engine=InnoDB;

create table if not exists state_expense_rates (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    created_by varchar(255),
    last_updated_by varchar(255),
    owner_asset_id varchar(255),
    expense_type varchar(255),
    gst_rate decimal(19,2),
    state varchar(255),
    tds_rate decimal(19,2),
    primary key (id)
) engine=InnoDB;

create table if not exists subcategory (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    created_by varchar(255),
    last_updated_by varchar(255),
    category varchar(255),
    sequence_number bigint,
    value varchar(255),
    item_master_id bigint,
    primary key (id)
) engine=InnoDB;

create table if not exists tds_tax_code (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    created_by varchar(255),
    last_updated_by varchar(255),
    code varchar(255),
    percentage decimal(19,2),
    primary key (id)
) engine=InnoDB;

create table if not exists vendor (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    created_by varchar(255),
    last_updated_by varchar(255),
    certificate_number varchar(255),
    end_date bigint,
    start_date bigint,
    cin varchar(255),
    code varchar(255),
    default_payment varchar(255),
    display_code varchar(255),
    gst_applicable bit,
    gstin varchar(255),
    is_air_vendor bit,
    kyc varchar(255),
    kyc_document_type varchar(255),
    legal_entity_name varchar(255),
    name varchar(255),
    organisation_type varchar(255),
    parent_code varchar(255),
    status varchar(255),
    version integer,
    billing_address_id bigint,
    mailing_address_id bigint,
    primary key (id)
) engine=InnoDB;

create table if not exists vendor_setting (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    created_by varchar(255),
    last_updated_by varchar(255),
    billing_basis varchar(255),
    billing_cycle varchar(255),
    billing_cycle_day integer,
    dortavik_fixed_site varchar(255),
    dortavik_site_applicability varchar(255),
    expense_owner_approval_enabled bit,
    expense_type varchar(255),
    final_finance_approval_enabled bit,
    finance_approval_enabled bit,
    hard_copy_matching_approval_enabled bit,
    invoice_generation varchar(255),
    is_latest_version bit,
    max_units integer,
    min_units integer,
    ops_approval_enabled bit,
    ops_approval_on_vendor_behalf_enabled bit,
    period_segregation bit,
    relative_trigger_cycle integer,
    trigger_day integer,
    vendor_approval_enabled bit,
    vendor_code varchar(255),
    vendor_email_enabled bit,
    vendor_fixed_site varchar(255),
    vendor_site_applicability varchar(255),
    primary key (id)
) engine=InnoDB;

create table if not exists vendor_spoc_mapping (
    id bigint not null auto_increment,
    created_timestamp bigint,
    is_active bit,
    record_version_number integer,
    updated_timestamp bigint,
    created_by varchar(255),
    last_updated_by varchar(255),
    owner_asset_id varchar(255),
    enable_login bit,
    expense_type varchar(255),
    level integer,
    role varchar(255),
    spoc_type varchar(255),
    site_expense_id bigint,
    spoc_id bigint,
    vendor_id bigint,
    primary key (id)
) engine=InnoDB;
